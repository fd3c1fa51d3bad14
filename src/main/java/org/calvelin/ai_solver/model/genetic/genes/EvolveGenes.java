package org.calvelin.ai_solver.model.genetic.genes;

import java.util.Random;
import java.util.Vector;

import org.calmebex.eval.metric.MetricValue;

/*************************************
 * Evolve Genes Class
 *************************************/
public class EvolveGenes {

    //Chance in percent that a gene comes from the other parent
    protected double crossoverPercent;

    //Chance in percent that two gene values of the child swap places
    protected double mutatePercent;

    protected Random random;

    public EvolveGenes(double crossoverPercent, double mutatePercent) {
        this.crossoverPercent = crossoverPercent;
        this.mutatePercent = mutatePercent;
        random = new Random();
    }

    /**
     * Crosses two gene lists of MetricValues: the child takes each gene of the first list, or
     * the gene at the same place in the second. Then, by chance, two genes of the child swap
     * their values while keeping their names.
     */
    public Vector evolveGenes(Vector genes, Vector compareGenes) throws Exception {
        Vector child = new Vector();
        for (int i = 0; i < genes.size(); i++) {
            Object gene = genes.elementAt(i);
            if ((i < compareGenes.size()) && (random.nextDouble() * 100 < crossoverPercent))
                gene = compareGenes.elementAt(i);
            child.addElement(gene);
        }
        if ((child.size() > 1) && (random.nextDouble() * 100 < mutatePercent)) {
            int first = random.nextInt(child.size());
            int second = random.nextInt(child.size());
            MetricValue firstGene = (MetricValue) child.elementAt(first);
            MetricValue secondGene = (MetricValue) child.elementAt(second);
            child.setElementAt(MetricValue.toValue(firstGene.getName(), firstGene.getValueType(), secondGene.getObjValue()), first);
            child.setElementAt(MetricValue.toValue(secondGene.getName(), secondGene.getValueType(), firstGene.getObjValue()), second);
        }
        return child;
    }
}
